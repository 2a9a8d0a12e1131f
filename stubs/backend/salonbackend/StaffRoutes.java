// Stand-in for the salon backend: staff lists, badges and the HTTP staff chat.
package salonbackend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static salonbackend.Json.o;
import static salonbackend.Store.s;

/** Staff of a salon and its locations, badges given and taken back, messages between staff and in groups. */
public class StaffRoutes {

    void register(Server server) {
        server.route("wsprovider/multiSalonsStaffInfo", this::locationStaff);
        server.route("wsowner/otherStaffs", this::otherStaff);
        server.route("wsbadges/badgesList", this::badges);
        server.route("wsbadges/rewardBadge", this::rewardBadge);
        server.route("wsprovider/deleteBadge/{salon}", this::deleteBadge);
        server.route("wsowner/myConversationsWithLastOneMessage", c -> recentChats(c, false));
        server.route("wsowner/unreadCounts", c -> recentChats(c, true));
        server.route("wsowner/readConversation/{limit}/{offset}", this::conversation);
        server.route("wsowner/insertMessage", this::sendMessage);
        server.route("wsowner/groupsList", this::groups);
        server.route("wsowner/myGroupConversationsWithLastOneMessage", this::groups);
        server.route("wsowner/readGroupConversation/{limit}/{offset}", this::groupConversation);
        server.route("wsowner/sendGroupMessage", this::sendGroupMessage);
        server.route("wsowner/readAllMyConversations", this::allConversations);
        server.route("wsowner/sendPushNotificationToReceivers", this::push);
    }

    /** The sender's id: staff_id or, in chat bodies, staffSenderId. */
    static String me(Call c) {
        return c.p("staffSenderId", "staff_id");
    }

    Object locationStaff(Call c) {
        Map<String, Object> staff = c.store.find("staff", "staff_id", c.p("staff_id"));
        if (staff == null) return Json.fail("Unknown staff member");
        List<Object> list = new ArrayList<>();
        for (String salonId : AuthRoutes.locations(staff)) {
            Map<String, Object> salon = c.store.find("salons", "salon_id", salonId);
            Map<String, Object> entry = AuthRoutes.salonInfo(salon, s(staff, "staff_id"));
            List<Object> stylists = new ArrayList<>();
            for (Map<String, Object> other : c.store.where("staff", "salon_id", salonId)) {
                if (other != staff) stylists.add(AuthRoutes.user(c.store, other));
            }
            entry.put("stylists_list", stylists);
            list.add(entry);
        }
        Map<String, Object> reply = Json.ok("");
        reply.put("staffList", list);
        return reply;
    }

    Object otherStaff(Call c) {
        if (c.store.find("salons", "salon_id", c.p("salon_id")) == null) return Json.fail("Unknown salon");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> other : c.store.where("staff", "salon_id", c.p("salon_id"))) {
            if (!s(other, "staff_id").equals(me(c))) list.add(AuthRoutes.user(c.store, other));
        }
        Map<String, Object> reply = Json.ok("");
        reply.put("staffList", list);
        return reply;
    }

    Object badges(Call c) {
        List<Map<String, Object>> rows = c.store.where("badges", "salon_id", c.p("salon_id"));
        if (rows.isEmpty()) return Json.fail("No badges found");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> badge : rows) list.add(badge(badge, null, ""));
        Map<String, Object> reply = Json.ok("");
        reply.put("badges", list);
        return reply;
    }

    Object rewardBadge(Call c) {
        Map<String, Object> badge = c.store.find("badges", "badge_id", c.p("badge_id"));
        if (badge == null || c.store.find("staff", "staff_id", c.p("staff_id")) == null) return Json.fail("Unknown badge or staff member");
        c.store.insert("awards", "assigned_badge_id", o("badge_id", c.p("badge_id"), "staff_id", c.p("staff_id"),
                "owner_staff_id", c.p("owner_staff_id"), "date", c.store.today.toString(), "time", LocalTime.now().withNano(0).toString()));
        return Json.ok("Badge awarded");
    }

    Object deleteBadge(Call c) {
        for (Map<String, Object> award : c.store.where("awards", "assigned_badge_id", c.p("assigned_badge_id"))) {
            if (s(award, "staff_id").equals(c.p("staff_id"))) {
                c.store.table("awards").remove(award);
                return o("status", 1, "message", "Badge removed");
            }
        }
        return o("status", 0, "message", "Badge not found");
    }

    /** The badges given to a staff member, each with its award id, date and giver's name. */
    static List<Object> awarded(Store store, String staffId) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> award : store.where("awards", "staff_id", staffId)) {
            Map<String, Object> badge = store.find("badges", "badge_id", s(award, "badge_id"));
            if (badge != null) list.add(badge(badge, award, s(store.find("staff", "staff_id", s(award, "owner_staff_id")), "name")));
        }
        return list;
    }

    static Map<String, Object> badge(Map<String, Object> badge, Map<String, Object> award, String giver) {
        Map<String, Object> out = Json.pick(badge, "badge_id", "salon_id", "module_id", "badge_type", "points", "description", "image", "status");
        String added = award == null ? s(badge, "date") + " 09:00:00" : s(award, "date") + " " + (s(award, "time").isEmpty() ? "09:00:00" : s(award, "time"));
        out.put("addedOn", added);
        out.put("updatedOn", added);
        out.put("assigned_badge_id", s(award, "assigned_badge_id"));
        out.put("name", giver);
        return out;
    }

    /** The text the chat screens read as sentOn, e.g. "Mar 05 2024, 09:15:00 AM". */
    static String sentOn(Map<String, Object> row) {
        LocalTime time = LocalTime.parse(s(row, "time").isEmpty() ? "09:00:00" : s(row, "time"));
        return Json.date(LocalDate.parse(s(row, "date")), "MMM dd yyyy") + ", " + time.format(java.time.format.DateTimeFormatter.ofPattern("hh:mm:ss a", Json.US));
    }

    static final Comparator<Map<String, Object>> NEWEST_FIRST =
            Comparator.comparing((Map<String, Object> row) -> s(row, "date") + " " + s(row, "time")).thenComparing(row -> Store.d(row, "chat_id")).reversed();

    private Map<String, Object> message(Store store, Map<String, Object> row) {
        Map<String, Object> out = Json.pick(row, "senderId", "receiverId", "message", "isRead", "salon_id");
        out.put("chat_id", (long) Store.d(row, "chat_id"));
        out.put("name", s(store.find("staff", "staff_id", s(row, "senderId")), "name"));
        out.put("sentOn", sentOn(row));
        return out;
    }

    Object recentChats(Call c, boolean unreadOnly) {
        String me = me(c);
        Map<String, Map<String, Object>> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        List<Map<String, Object>> rows = new ArrayList<>(c.store.where("chats", "salon_id", c.p("salon_id")));
        rows.sort(NEWEST_FIRST);
        for (Map<String, Object> row : rows) {
            String other = me.equals(s(row, "senderId")) ? s(row, "receiverId") : me.equals(s(row, "receiverId")) ? s(row, "senderId") : null;
            if (other == null) continue;
            last.putIfAbsent(other, row);
            if (me.equals(s(row, "receiverId")) && !"1".equals(s(row, "isRead"))) unread.merge(other, 1, Integer::sum);
        }
        List<Object> chats = new ArrayList<>(), unreadChats = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : last.entrySet()) {
            Map<String, Object> other = c.store.find("staff", "staff_id", entry.getKey());
            Map<String, Object> chat = o("chat_id", (long) Store.d(entry.getValue(), "chat_id"), "message", s(entry.getValue(), "message"),
                    "name", s(other, "name"), "senderId", entry.getKey(), "sentOn", sentOn(entry.getValue()), "image", s(other, "image"),
                    "unReadCount", String.valueOf(unread.getOrDefault(entry.getKey(), 0)));
            chats.add(chat);
            if (unread.containsKey(entry.getKey())) unreadChats.add(chat);
        }
        Map<String, Object> reply = chats.isEmpty() ? Json.fail("No conversations yet") : Json.ok("");
        reply.put("lastOneMessages", unreadOnly ? unreadChats : chats);
        reply.put("unreadCounts", unreadChats);
        return reply;
    }

    Object conversation(Call c) {
        String me = me(c), other = c.p("staffReceiverId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : c.store.where("chats", "salon_id", c.p("salon_id"))) {
            boolean between = me.equals(s(row, "senderId")) && other.equals(s(row, "receiverId"))
                    || other.equals(s(row, "senderId")) && me.equals(s(row, "receiverId"));
            if (between) rows.add(row);
        }
        rows.sort(NEWEST_FIRST);
        List<Object> page = new ArrayList<>();
        int offset = parse(c.var("offset")), limit = parse(c.var("limit"));
        for (int i = offset; i < rows.size() && i < offset + limit; i++) {
            page.add(message(c.store, rows.get(i)));
            if (me.equals(s(rows.get(i), "receiverId"))) rows.get(i).put("isRead", "1");
        }
        Map<String, Object> reply = Json.ok("");
        reply.put("conversations", page);
        return reply;
    }

    Object sendMessage(Call c) {
        if (c.p("message").trim().isEmpty()) return Json.fail("Message is empty");
        if (c.store.find("staff", "staff_id", c.p("staffReceiverId")) == null) return Json.fail("Unknown receiver");
        Map<String, Object> row = c.store.insert("chats", "chat_id", o("salon_id", c.p("salon_id"), "senderId", me(c),
                "receiverId", c.p("staffReceiverId"), "message", c.p("message"), "isRead", "0",
                "date", c.store.today.toString(), "time", LocalTime.now().withNano(0).toString()));
        Map<String, Object> reply = Json.ok("Message sent");
        reply.put("chat_id", s(row, "chat_id"));
        return reply;
    }

    Object groups(Call c) {
        String me = me(c);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> group : c.store.where("groups", "salon_id", c.p("salon_id"))) {
            if (!me.isEmpty() && !Store.list(group, "members").contains(me)) continue;
            List<Map<String, Object>> rows = new ArrayList<>(c.store.where("group_messages", "group_id", s(group, "group_id")));
            rows.sort(NEWEST_FIRST);
            Map<String, Object> lastRow = rows.isEmpty() ? null : rows.get(0);
            Map<String, Object> sender = lastRow == null ? null : c.store.find("staff", "staff_id", s(lastRow, "staff_id"));
            list.add(o("group_id", s(group, "group_id"), "group_name", s(group, "group_name"), "chat_id", (long) Store.d(lastRow, "chat_id"),
                    "message", s(lastRow, "message"), "name", s(sender, "name"), "senderId", s(lastRow, "staff_id"),
                    "sentOn", lastRow == null ? "" : sentOn(lastRow), "image", s(sender, "image"), "unReadCount", "0"));
        }
        Map<String, Object> reply = list.isEmpty() ? Json.fail("No groups") : Json.ok("");
        reply.put("groupList", list);
        return reply;
    }

    Object groupConversation(Call c) {
        Map<String, Object> group = c.store.find("groups", "group_id", c.p("group_id"));
        if (group == null) return Json.fail("Unknown group");
        List<Map<String, Object>> rows = new ArrayList<>(c.store.where("group_messages", "group_id", c.p("group_id")));
        rows.sort(NEWEST_FIRST);
        List<Object> page = new ArrayList<>();
        int offset = parse(c.var("offset")), limit = parse(c.var("limit"));
        for (int i = offset; i < rows.size() && i < offset + limit; i++) {
            Map<String, Object> row = rows.get(i);
            Map<String, Object> out = o("chat_id", (long) Store.d(row, "chat_id"), "senderId", s(row, "staff_id"), "receiverId", "",
                    "message", s(row, "message"), "isRead", "1", "salon_id", s(group, "salon_id"),
                    "name", s(c.store.find("staff", "staff_id", s(row, "staff_id")), "name"), "sentOn", sentOn(row),
                    "staff_id", s(row, "staff_id"), "group_id", s(row, "group_id"));
            page.add(out);
        }
        Map<String, Object> reply = Json.ok("");
        reply.put("conversations", page);
        return reply;
    }

    Object sendGroupMessage(Call c) {
        if (c.store.find("groups", "group_id", c.p("group_id")) == null) return Json.fail("Unknown group");
        if (c.p("message").trim().isEmpty()) return Json.fail("Message is empty");
        Map<String, Object> row = c.store.insert("group_messages", "chat_id", o("group_id", c.p("group_id"), "salon_id", c.p("salon_id"),
                "staff_id", me(c), "message", c.p("message"), "date", c.store.today.toString(), "time", LocalTime.now().withNano(0).toString()));
        Map<String, Object> reply = Json.ok("Message sent");
        reply.put("chat_id", s(row, "chat_id"));
        return reply;
    }

    Object allConversations(Call c) {
        String me = me(c);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : c.store.table("chats")) {
            if (me.equals(s(row, "senderId")) || me.equals(s(row, "receiverId"))) rows.add(row);
        }
        rows.sort(NEWEST_FIRST);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : rows) list.add(message(c.store, row));
        Map<String, Object> reply = list.isEmpty() ? Json.fail("No Conversation Found") : Json.ok("");
        reply.put("conversations", list);
        return reply;
    }

    Object push(Call c) {
        c.store.table("pushes").add(o("salon_id", c.p("salon_id"), "staff_id", me(c), "staffReceiverIds", c.p("staffReceiverIds"),
                "message", c.p("message"), "name", c.p("name")));
        return Json.ok("Sent to " + c.p("staffReceiverIds").split(",").length + " receivers");
    }

    static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
