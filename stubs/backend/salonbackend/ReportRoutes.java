// Stand-in for the salon backend: staff reports, owner dashboards, comparison and internal graphs,
// the score card and service/retail sales.
package salonbackend;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static salonbackend.Json.money;
import static salonbackend.Json.o;
import static salonbackend.Store.s;

/**
 * Every figure is computed from the "sales" rows (one row per sold item: day, salon, staff,
 * client, invoice, type service/retail/gift, price, quantity and the flags color, prebook,
 * rebook, booked, new_guest) of the salon or staff member in the request, over the period the
 * path names (its last segment, see {@link Json#period}); last year's figures use the same days a
 * year earlier. Goals come from the "goals" table. Paths that two report kinds share (a Salonbiz
 * owner or staff path is both an old and a dynamic report) get one reply holding both shapes.
 */
public class ReportRoutes {

    void register(Server server) {
        for (String path : new String[]{"wsSalonbizReports/serviceandretailreports", "wsserviceandretailreports/serviceandretailreports",
                "ServiceAndRetailreportsWs/getServiceAndRetailreports", "StaffServiceAndRetailreportsWs/getServiceAndRetailreports"}) {
            server.route(path, this::serviceRetail);
        }
        server.route("wsserviceandretailreportstest/retailPerServiceReportsNewWS/{period?}", c -> staffReport(c, false));
        server.route("wsserviceandretailreportstest/retailServiceReportsBasedOnSkillSetNewWs/{period?}", c -> staffReport(c, false));
        server.route("wsSalonbizReports/salonBizFullReports/{period?}", c -> staffReport(c, true));
        server.route("wsSalonbizReports/salonbizFullReports/{period?}", c -> staffReport(c, true));
        server.route("StaffDashboardWs/getStaffDashboardWs/{period?}", c -> staffReport(c, false));
        for (String path : new String[]{"StaffGraphsWs", "bizStaffGraphsWs"}) {
            server.route(path + "/getInernalGraph/{period?}", c -> graph(c, c.p("graph_type"), true));
        }
        for (String path : new String[]{"OwnerGraphsWs", "IrisOwnerGraphsWs", "MikalOwnerGraphsWs", "bizOwnerGraphsWs"}) {
            server.route(path + "/getInernalGraph/{period?}", c -> graph(c, c.p("graph_type"), !c.p("staff_id").isEmpty()));
        }
        server.route("wsserviceandretailreports/wsPrebookDataByRange/{period?}", c -> graph(c, "prebook", true));
        server.route("wsserviceandretailreports/wsAvgRpctServiceTicketPerStylist/{period?}", c -> graph(c, "rpct", true));
        for (String path : new String[]{"wsSalonbizOwnerReports/salonbizOwnerFullReports", "MikalOwnerDashboardWs/getOwnerDashboardWs",
                "wsserviceandretailreportstest/ownerReportsCron", "OwnerDashboardWs/getOwnerDashboardWs", "IrisOwnerDashboardWs/getOwnerDashboardWs"}) {
            server.route(path + "/{period?}", this::ownerDashboard);
        }
        server.route("ScoreCardReportsOwnerWs/getScoreCardReportsWs/{period?}", this::scoreCard);
        server.route("wsReports/salonBizReports/{period?}", this::legacyBizReport);
    }

    /** Sums and ratios of a set of sales rows. */
    static final class Figures {
        double service, retail, gift, colorRevenue;
        int tickets, serviceTickets, retailTickets, clients, newGuests, returning, newReturning;
        int prebooked, rebooked, booked, colorServices, services;

        Figures(List<Map<String, Object>> rows) {
            Set<String> all = new HashSet<>(), withService = new HashSet<>(), withRetail = new HashSet<>();
            Set<String> pre = new HashSet<>(), re = new HashSet<>(), book = new HashSet<>(), fresh = new HashSet<>();
            Map<String, Set<String>> visits = new java.util.HashMap<>();
            for (Map<String, Object> row : rows) {
                double amount = Store.d(row, "price") * Math.max(1, Store.d(row, "quantity"));
                String invoice = s(row, "invoice");
                all.add(invoice);
                visits.computeIfAbsent(s(row, "client_id"), k -> new HashSet<>()).add(invoice);
                if ("1".equals(s(row, "new_guest"))) fresh.add(s(row, "client_id"));
                switch (s(row, "type")) {
                    case "service":
                        service += amount;
                        services++;
                        withService.add(invoice);
                        if ("1".equals(s(row, "color"))) {
                            colorServices++;
                            colorRevenue += amount;
                        }
                        if ("1".equals(s(row, "prebook"))) pre.add(invoice);
                        if ("1".equals(s(row, "rebook"))) re.add(invoice);
                        if ("1".equals(s(row, "booked"))) book.add(invoice);
                        break;
                    case "retail":
                        retail += amount;
                        withRetail.add(invoice);
                        break;
                    default:
                        gift += amount;
                }
            }
            tickets = all.size();
            serviceTickets = withService.size();
            retailTickets = withRetail.size();
            clients = visits.size();
            newGuests = fresh.size();
            prebooked = pre.size();
            rebooked = re.size();
            booked = book.size();
            for (Map.Entry<String, Set<String>> client : visits.entrySet()) {
                if (client.getValue().size() > 1) {
                    returning++;
                    if (fresh.contains(client.getKey())) newReturning++;
                }
            }
        }

        static double ratio(double part, double whole) {
            return whole == 0 ? 0 : part / whole;
        }

        double total() { return service + retail; }
        double rpct() { return ratio(retail, tickets); }
        double rprt() { return ratio(retail, retailTickets); }
        double rpst() { return ratio(retail, serviceTickets); }
        double ruct() { return ratio(retail, clients); }
        double avgService() { return ratio(service, serviceTickets); }
        double avgRetail() { return ratio(retail, retailTickets); }
        double prebookPct() { return 100 * ratio(prebooked, serviceTickets); }
        double rebookPct() { return 100 * ratio(rebooked, serviceTickets); }
        double bookedPct() { return 100 * ratio(booked, serviceTickets); }
        double colorPct() { return 100 * ratio(colorServices, services); }
        double buyingRetailPct() { return 100 * ratio(retailTickets, tickets); }
        int repeatGuests() { return clients - newGuests; }

        /**
         * The figure a graph type names, as the app's constants spell them (Prebook%, PREBOOKGRAPH,
         * % COLOR, percentage_booked, Avg Servic Tkt, Gift Cards, newcustomer ...). On staff
         * graphs a bare "service"/"retail" is the average ticket, on owner graphs the revenue.
         */
        double metric(String graphType, boolean staffGraph) {
            String t = graphType.toLowerCase(Json.US).replaceAll("[^a-z]", "");
            if (t.contains("prebook")) return prebookPct();
            if (t.contains("rebook")) return rebookPct();
            if (t.contains("rpct")) return rpct();
            if (t.contains("rpst")) return rpst();
            if (t.contains("ruct")) return ruct();
            if (t.contains("color") || t.contains("colour")) return colorPct();
            if (t.contains("booked")) return bookedPct();
            if (t.contains("buyingretail")) return buyingRetailPct();
            if (t.contains("gift")) return gift;
            if (t.contains("new")) return newGuests;
            if (t.contains("existing") || t.contains("repeat")) return repeatGuests();
            if (t.contains("total") || t.contains("tablewise") || t.contains("servic") && t.contains("retail") && !t.contains("avg")) return total();
            if (t.contains("retail")) return staffGraph || t.contains("avg") ? avgRetail() : retail;
            if (t.contains("servic")) return staffGraph || t.contains("avg") ? avgService() : service;
            return total();
        }
    }

    static boolean isPercent(String graphType) {
        String t = graphType.toLowerCase(Json.US).replaceAll("[^a-z%]", "");
        return t.contains("%") || t.contains("prebook") || t.contains("rebook") || t.contains("color") || t.contains("booked") || t.contains("buyingretail");
    }

    /** The sales of the salon (and staff member, when given) in the days of range. */
    static List<Map<String, Object>> sales(Store store, String salonId, String staffId, LocalDate[] range) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store.table("sales")) {
            if (salonId != null && !s(row, "salon_id").equals(salonId)) continue;
            if (staffId != null && !s(row, "staff_id").equals(staffId)) continue;
            if (Json.within(s(row, "date"), range)) out.add(row);
        }
        return out;
    }

    static Figures figures(Store store, String salonId, String staffId, LocalDate[] range) {
        return new Figures(sales(store, salonId, staffId, range));
    }

    static LocalDate[] yearBefore(LocalDate[] range) {
        return new LocalDate[]{range[0].minusYears(1), range[1].minusYears(1)};
    }

    /** The period named by the path's last segment (or a dateRange field), from today. */
    static LocalDate[] range(Call c) {
        String period = c.var("period").isEmpty() ? c.p("dateRange", "timeType") : c.var("period");
        return Json.period(period, StaffRoutes.parse(c.p("lastweeksrange")), c.store.today);
    }

    static String dateRange(LocalDate[] range) {
        return range[0] + " to " + range[1];
    }

    /** The salon and the other locations that share a multi-location staff member with it, salon first. */
    static List<String> locations(Store store, String salonId) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(salonId);
        for (Map<String, Object> staff : store.table("staff")) {
            List<String> list = Store.list(staff, "locations");
            if (list.contains(salonId)) ids.addAll(list);
        }
        return new ArrayList<>(ids);
    }

    /** The salon's staff member with the largest figure: {name, image, value}. */
    static String[] highest(Store store, String salonId, LocalDate[] range, String graphType) {
        String[] best = {"", "", "0.00"};
        double top = -1;
        for (Map<String, Object> staff : store.where("staff", "salon_id", salonId)) {
            double value = figures(store, salonId, s(staff, "staff_id"), range).metric(graphType, true);
            if (value > top) {
                top = value;
                best = new String[]{s(staff, "name"), s(staff, "image"), money(value)};
            }
        }
        return best;
    }

    // ---- service and retail sales ----

    Object serviceRetail(Call c) {
        Map<String, Object> staff = c.store.find("staff", "staff_id", c.p("staff_id"));
        if (staff == null) return Json.fail("No sales found for this staff member");
        LocalDate[] range = range(c);
        List<Object> days = new ArrayList<>(), retail = new ArrayList<>(), service = new ArrayList<>();
        for (LocalDate d = range[0]; !d.isAfter(range[1]); d = d.plusDays(1)) days.add(d.toString());
        String salon = c.p("salon_id").isEmpty() ? s(staff, "salon_id") : c.p("salon_id");
        for (Map<String, Object> row : sales(c.store, salon, s(staff, "staff_id"), range)) {
            String client = s(c.store.find("clients", "client_id", s(row, "client_id")), "name");
            // price is the line's amount (unit price times quantity), as the other reports count it
            String quantity = s(row, "quantity").isEmpty() ? "1" : s(row, "quantity");
            Map<String, Object> item = o("description", s(row, "description"), "price", money(Store.d(row, "price") * Double.parseDouble(quantity)),
                    "quantity", quantity, "invoice", s(row, "invoice"), "client_name", client, "clientName", client);
            if ("retail".equals(s(row, "type"))) {
                item.put("purchase_date", s(row, "date"));
                item.put("purchaseDate", s(row, "date"));
                retail.add(item);
            } else if ("service".equals(s(row, "type"))) {
                item.put("service_date", s(row, "date"));
                item.put("serviceDate", s(row, "date"));
                service.add(item);
            }
        }
        String[] names = s(staff, "name").split(" ", 2);
        Map<String, Object> reply = Json.ok("");
        reply.put("weekDays", days);
        reply.put("retailSales", retail);
        reply.put("serviceSales", service);
        reply.put("firstDay", range[0].toString());
        reply.put("lastDay", range[1].toString());
        reply.put("employeeData_notused", o("id", s(staff, "staff_id"), "account_no", salon, "iid", s(staff, "emp_iid"), "ccode", "E" + s(staff, "emp_iid"),
                "clastname", names.length > 1 ? names[1] : "", "cfirstname", names[0], "carea", "", "cphone", s(staff, "phone"),
                "insertedDate", "", "updatedDate", "", "insert_status", "1"));
        return reply;
    }

    // ---- staff reports ----

    /** The staff member's report for the period; for the dynamic staff dashboard also data.location. */
    Object staffReport(Call c, boolean biz) {
        Map<String, Object> staff = c.store.find("staff", "staff_id", c.p("staff_id"));
        String salonId = c.p("salon_id").isEmpty() ? s(staff, "salon_id") : c.p("salon_id");
        Map<String, Object> salon = c.store.find("salons", "salon_id", salonId);
        if (staff == null || salon == null) return Json.fail("No reports found.");
        String staffId = s(staff, "staff_id");
        LocalDate[] range = range(c);
        Figures f = figures(c.store, salonId, staffId, range);
        Map<String, Object> goals = c.store.find("goals", "salon_id", salonId);
        Map<String, Object> reply = Json.ok("");
        reply.put("start_date", range[0].toString());
        reply.put("end_date", range[1].toString());
        reply.put("client_name", s(staff, "name"));
        reply.put("total_service_sales", money(f.service));
        reply.put("total_retail_price", money(f.retail));
        reply.put("RPCT", money(f.rpct()));
        reply.put("RPRT", money(f.rprt()));
        reply.put("RPST", money(f.rpst()));
        reply.put("RPST_goal", s(goals, "rpst"));
        reply.put("avgServiceTicket", money(f.avgService()));
        reply.put("avgRetailTicket", money(f.avgRetail()));
        reply.put("retailPerServiceValue", String.valueOf(Math.round(Figures.ratio(f.retail, f.services))));
        reply.put("prebook_percentage", money(f.prebookPct()));
        reply.put("rebook_percentage", money(f.rebookPct()));
        reply.put("percent_booked", money(f.bookedPct()));
        reply.put("color_percentage", money(f.colorPct()));
        reply.put("new_guest_qty", String.valueOf(f.newGuests));
        reply.put("repeated_guest_qty", String.valueOf(f.repeatGuests()));
        reply.put("totalClients", String.valueOf(f.clients));
        reply.put("totalTickets", String.valueOf(f.tickets));
        reply.put("totalClientServiceVisits", String.valueOf(f.serviceTickets));
        reply.put("totalClientRetailVisits", String.valueOf(f.retailTickets));
        // the goals of the staff member's skill set are the salon's goals, whole numbers as the
        // screens read them ("Goal: 60%"; the prebook and rebook goals are parsed as int)
        reply.put("skill_set", s(staff, "skill_set"));
        reply.put("dept_skill_set", s(staff, "group"));
        reply.put("skill_set_prebook", s(goals, "prebook"));
        reply.put("skill_set_rebook", s(goals, "rebook"));
        reply.put("skill_set_avg_rpct", s(goals, "rpct"));
        reply.put("skill_set_avg_rpst", s(goals, "rpst"));
        reply.put("skill_set_avg_service_ticket", s(goals, "avg_service"));
        reply.put("skill_set_productivity", s(goals, "booked"));
        reply.put("skill_set_color", s(goals, "color"));
        String[][] leaders = {{"prebook_sold", "prebook", "highest_prebook_sold_employee", "highest_prebook_value"},
                {"avg_rpct", "rpct", "highest_avg_rpct_employee", "highest_avg_rpct_value"},
                {"avg_serviceTicket", "avg service", "highest_avg_serviceTicket_employee", "highest_avg_serviceTicket_value"}};
        for (String[] leader : leaders) {
            String[] best = highest(c.store, salonId, range, leader[1]);
            reply.put(leader[2], best[0]);
            reply.put(leader[2] + "_image", best[1]);
            reply.put(leader[3], best[2]);
        }
        List<Map<String, Object>> upcoming = AppointmentRoutes.find(c.store, c.store.today, null, "staff_id", staffId, "salon_id", salonId);
        reply.put("next_two_appointments", AppointmentRoutes.appointments(c.store, upcoming.subList(0, Math.min(2, upcoming.size()))));
        reply.put("checked_in_appointments", AppointmentRoutes.appointments(c.store,
                AppointmentRoutes.find(c.store, c.store.today, c.store.today, "staff_id", staffId, "salon_id", salonId, "checked_in", "1")));
        if (biz) {
            LocalDate[] today = Json.period("today", 0, c.store.today), month = Json.period("monthly", 0, c.store.today);
            Figures t = figures(c.store, salonId, staffId, today), m = figures(c.store, salonId, staffId, month);
            reply.put("todaycolorRevenue", money(t.colorRevenue));
            reply.put("todaycolorPercentage", money(t.colorPct()));
            reply.put("currentMonthcolorRevenue", money(m.colorRevenue));
            reply.put("currentMonthcolorPercentage", money(m.colorPct()));
        }
        reply.put("data", o("type", "staff", "location", staffLocation(c.store, salon, staff, range, f)));
        return reply;
    }

    static String prebookTitle(Map<String, Object> salon) {
        return "Salonbiz".equals(s(salon, "integration_type")) ? "Prebook" : "Prebook%";
    }

    static Map<String, Object> tile(String type, String title, String icon, String prefix, double current, double previous,
                                    String postfix, String goal, boolean graph) {
        return o("type", type, "titleText", title, "icon", icon, "values", o("prefix", prefix, "postfix", postfix,
                "previous", money(previous), "current", money(current), "goal", goal), "goal", goal, "internal_graphs", graph ? 1 : 0);
    }

    private Map<String, Object> staffLocation(Store store, Map<String, Object> salon, Map<String, Object> staff, LocalDate[] range, Figures f) {
        String salonId = s(salon, "salon_id");
        Figures last = figures(store, salonId, s(staff, "staff_id"), yearBefore(range));
        Map<String, Object> goals = store.find("goals", "salon_id", salonId);
        String icon = s(salon, "logo");
        boolean iris = "Salon Iris".equals(s(salon, "integration_type"));
        String avgService = "Salonbiz".equals(s(salon, "integration_type")) ? "Avg. Service Tkt" : "Avg Servic Tkt";
        List<Object> tiles = new ArrayList<>();
        tiles.add(tile("tileWithProgress", prebookTitle(salon), icon, "", f.prebookPct(), last.prebookPct(), "%", s(goals, "prebook"), true));
        tiles.add(tile("tileWithProgress", "Rpct", icon, "$", f.rpct(), last.rpct(), "", s(goals, "rpct"), true));
        tiles.add(tile("tileWithProgress", "Color", icon, "", f.colorPct(), last.colorPct(), "%", s(goals, "color"), true));
        tiles.add(iris ? tile("tileWithProgress", "% Buying Retail", icon, "", f.buyingRetailPct(), last.buyingRetailPct(), "%", s(goals, "booked"), true)
                : tile("tileWithProgress", "Retail", icon, "$", f.retail, last.retail, "", s(goals, "retail"), true));
        tiles.add(tile("tileServiceRetail", "Service & Retail", icon, "$", f.total(), last.total(), "", "", true));
        tiles.add(tile("tileTickets", avgService, icon, "$", f.avgService(), last.avgService(), "", s(goals, "avg_service"), true));
        tiles.add(tile("tileTickets", "Avg. Retail", icon, "$", f.avgRetail(), last.avgRetail(), "", s(goals, "avg_retail"), true));
        tiles.add(tile("tileWithIcon", "New Guest", icon, "", f.newGuests, last.newGuests, "", "", true));
        tiles.add(tile("tileWithIcon", "Repeat Guest", icon, "", f.repeatGuests(), last.repeatGuests(), "", "", true));
        // the staff screen shows no appointment tile but the next two (DynamicStaffReportsFragment)
        Map<String, Object> appointments = tile("tilesAppointments", "next_two_appointments", icon, "", 0, 0, "", "", false);
        List<Map<String, Object>> upcoming = AppointmentRoutes.find(store, store.today, null, "staff_id", s(staff, "staff_id"), "salon_id", salonId);
        appointments.put("values_appointments", AppointmentRoutes.appointments(store, upcoming.subList(0, Math.min(2, upcoming.size()))));
        tiles.add(appointments);
        return o("name", s(salon, "salon_name") + " - " + s(staff, "name"), "dateRange", dateRange(range), "tiles", tiles,
                "tiles_metrics", metrics(f, icon), "leaders", leaders(store, salonId, range));
    }

    static List<Object> metrics(Figures f, String icon) {
        List<Object> list = new ArrayList<>();
        list.add(tile("tileWithIcon", "Tickets", icon, "", f.tickets, 0, "", "", false));
        list.add(tile("tileWithIcon", "Clients", icon, "", f.clients, 0, "", "", false));
        return list;
    }

    static List<Object> leaders(Store store, String salonId, LocalDate[] range) {
        List<Object> list = new ArrayList<>();
        String[][] kinds = {{"Service", "Top Service"}, {"Retail", "Top Retail"}, {"Prebook", "Top Prebook %"}};
        for (String[] kind : kinds) {
            String[] best = new String[]{"", "", "0.00"};
            double top = -1;
            for (Map<String, Object> staff : store.where("staff", "salon_id", salonId)) {
                double value = figures(store, salonId, s(staff, "staff_id"), range).metric(kind[0], false);
                if (value > top) {
                    top = value;
                    best = new String[]{s(staff, "name"), s(staff, "image"), money(value)};
                }
            }
            if (top > 0) list.add(o("name", best[0], "image", best[1], "title", kind[1], "value", best[2]));
        }
        return list;
    }

    // ---- graphs ----

    /** Days of the range in buckets: weeks for a month or less, else calendar months. */
    static List<LocalDate[]> buckets(LocalDate[] range) {
        List<LocalDate[]> out = new ArrayList<>();
        boolean weeks = ChronoUnit.DAYS.between(range[0], range[1]) < 31;
        for (LocalDate start = range[0]; !start.isAfter(range[1]); ) {
            LocalDate end = weeks ? start.plusDays(6) : start.withDayOfMonth(start.lengthOfMonth());
            if (end.isAfter(range[1])) end = range[1];
            out.add(new LocalDate[]{start, end});
            start = end.plusDays(1);
        }
        return out;
    }

    /** One point per bucket with the asked figure now and a year before, under every key the graph readers use. */
    static List<Object> points(Store store, String salonId, String staffId, LocalDate[] range, String graphType, boolean staffGraph) {
        List<Object> points = new ArrayList<>();
        boolean weeks = ChronoUnit.DAYS.between(range[0], range[1]) < 31;
        for (LocalDate[] bucket : buckets(range)) {
            Figures now = figures(store, salonId, staffId, bucket), before = figures(store, salonId, staffId, yearBefore(bucket));
            String current = money(now.metric(graphType, staffGraph)), last = money(before.metric(graphType, staffGraph));
            boolean rebook = graphType.toLowerCase(Json.US).matches(".*(?<!p)rebook.*");
            points.add(o("key", Json.date(bucket[0], weeks ? "MM/dd" : "MMM yyyy"), "current_value", current, "last_year_value", last,
                    "prebook_value", money(rebook ? now.rebookPct() : now.prebookPct()),
                    "last_year_prebook_value", money(rebook ? before.rebookPct() : before.prebookPct()),
                    "RPCT", money(now.rpct()), "last_year_RPCT", money(before.rpct()),
                    "avg_ser_ticket_value", money(now.avgService()), "last_year_avg_ser_ticket_value", money(before.avgService()),
                    "avg_rpct", money(now.avgRetail()), "last_year_avg_rpct", money(before.avgRetail()),
                    "color_percentage", money(now.colorPct()), "last_year_color_percentage", money(before.colorPct()),
                    "percentBooked_value", money(now.bookedPct()), "last_year_percentBooked_value", money(before.bookedPct()),
                    "rpst_value", money(now.rpst()), "last_year_rpst_value", money(before.rpst())));
        }
        return points;
    }

    /** A graph of one figure: per location (values[].graph_data) and, for the comparison readers, as flat arrays. */
    Object graph(Call c, String graphType, boolean staffGraph) {
        String staffId = c.p("staff_id").isEmpty() ? null : c.p("staff_id");
        Map<String, Object> staff = staffId == null ? null : c.store.find("staff", "staff_id", staffId);
        if (staffId != null && staff == null) return Json.fail("No reports found.");
        // a staff graph asked without salon_id (CommissionReportsFragment's goals) is of the staff member's salon
        String salonId = c.p("salon_id").isEmpty() && staff != null ? s(staff, "salon_id") : c.p("salon_id");
        if (c.store.find("salons", "salon_id", salonId) == null) return Json.fail("No reports found.");
        LocalDate[] range = range(c);
        List<Object> values = new ArrayList<>();
        for (String location : staffId == null ? locations(c.store, salonId) : java.util.Collections.singletonList(salonId)) {
            values.add(o("location_id", location, "location_name", s(c.store.find("salons", "salon_id", location), "salon_name"),
                    "graph_data", points(c.store, location, staffId, range, graphType, staffGraph)));
        }
        List<Object> points = points(c.store, salonId, staffId, range, graphType, staffGraph);
        Map<String, Object> reply = Json.ok("");
        reply.put("start_date", range[0].toString());
        reply.put("end_date", range[1].toString());
        reply.put("table_show", isPercent(graphType) ? 1 : 0);
        reply.put("values", values);
        for (String key : new String[]{"prebook_percentage", "avgTicket", "color", "percent_booked", "rpst_percentage"}) reply.put(key, points);
        return reply;
    }

    // ---- owner dashboards and score card ----

    static Map<String, Object> yearReport(Figures f) {
        return o("RPCT", money(f.rpct()), "RPRT", money(f.rprt()), "RPST", money(f.rpst()), "avg_retail_ticket", money(f.avgRetail()),
                "avg_service_ticket", money(f.avgService()), "color_percentage", money(f.colorPct()), "color_revenue", money(f.colorRevenue),
                "gift_cards", money(f.gift), "guest_qty_new", String.valueOf(f.newGuests), "guest_qty_repeated", String.valueOf(f.repeatGuests()),
                "percent_booked", money(f.bookedPct()), "prebook_percentage", money(f.prebookPct()), "product_revenue", money(f.retail),
                "rebook_percentage", money(f.rebookPct()), "service_revenue", money(f.service),
                "totalClientRetailVisits", String.valueOf(f.retailTickets), "totalClientServiceVisits", String.valueOf(f.serviceTickets),
                "totalClients", String.valueOf(f.clients), "total_retail_price", money(f.retail), "total_service_sales", money(f.service),
                "totalTickets", String.valueOf(f.tickets));
    }

    /** The salon's dashboard: this period against the same days last year, the top staff, and data.locations. */
    Object ownerDashboard(Call c) {
        String salonId = c.p("salon_id");
        Map<String, Object> salon = c.store.find("salons", "salon_id", salonId);
        if (salon == null) return Json.fail("No reports found for this salon.");
        LocalDate[] range = range(c);
        Map<String, Object> reply = Json.ok("");
        reply.put("salon_name", s(salon, "salon_name"));
        reply.put("start_date", range[0].toString());
        reply.put("end_date", range[1].toString());
        String[][] highs = {{"avg_rpst", "rpst"}, {"color", "color"}, {"new_guests", "new"}, {"percent_booked", "booked"},
                {"product_revenue", "retail revenue"}, {"service_revenue", "service revenue"}};
        for (String[] high : highs) {
            String[] best = high[1].endsWith("revenue") ? highestRevenue(c.store, salonId, range, high[1]) : highest(c.store, salonId, range, high[1]);
            reply.put("highest_" + high[0] + "_employee", best[0]);
            reply.put("highest_" + high[0] + "_employee_image", best[1]);
            reply.put("highest_" + high[0] + "_value", best[2]);
        }
        reply.put("currentYearReport", yearReport(figures(c.store, salonId, null, range)));
        reply.put("lastYearReport", yearReport(figures(c.store, salonId, null, yearBefore(range))));
        List<Object> locations = new ArrayList<>();
        for (String id : locations(c.store, salonId)) locations.add(ownerLocation(c.store, c.store.find("salons", "salon_id", id), range));
        reply.put("data", o("type", "owner", "locations", locations));
        return reply;
    }

    private static String[] highestRevenue(Store store, String salonId, LocalDate[] range, String kind) {
        String[] best = {"", "", "0.00"};
        double top = -1;
        for (Map<String, Object> staff : store.where("staff", "salon_id", salonId)) {
            Figures f = figures(store, salonId, s(staff, "staff_id"), range);
            double value = kind.startsWith("retail") ? f.retail : f.service;
            if (value > top) {
                top = value;
                best = new String[]{s(staff, "name"), s(staff, "image"), money(value)};
            }
        }
        return best;
    }

    private Map<String, Object> ownerLocation(Store store, Map<String, Object> salon, LocalDate[] range) {
        String salonId = s(salon, "salon_id");
        Figures f = figures(store, salonId, null, range), last = figures(store, salonId, null, yearBefore(range));
        Map<String, Object> goals = store.find("goals", "salon_id", salonId);
        String icon = s(salon, "logo");
        List<Object> tiles = new ArrayList<>();
        tiles.add(tile("tileWithIcon", "Service", icon, "$", f.service, last.service, "", s(goals, "service"), true));
        tiles.add(tile("tileWithIcon", "Retail", icon, "$", f.retail, last.retail, "", s(goals, "retail"), true));
        tiles.add(tile("tileWithIconFullWidth", "Total Revenue", icon, "$", f.total(), last.total(), "", "", true));
        tiles.add(tile("tileWithIcon", "Gift Cards", icon, "$", f.gift, last.gift, "", "", true));
        tiles.add(tile("tileWithIcon", "New Guest", icon, "", f.newGuests, last.newGuests, "", "", true));
        tiles.add(tile("tileWithIcon", "Repeat Guest", icon, "", f.repeatGuests(), last.repeatGuests(), "", "", true));
        tiles.add(tile("tileWithProgress", prebookTitle(salon), icon, "", f.prebookPct(), last.prebookPct(), "%", s(goals, "prebook"), true));
        tiles.add(tile("tileWithProgress", "RPCT", icon, "$", f.rpct(), last.rpct(), "", s(goals, "rpct"), true));
        tiles.add(tile("tileWithProgress", "Color", icon, "", f.colorPct(), last.colorPct(), "%", s(goals, "color"), true));
        Map<String, Object> appointments = tile("tilesAppointments", "Appointments", icon, "", 0, 0, "", "", false);
        appointments.put("values_appointments", AppointmentRoutes.appointments(store,
                AppointmentRoutes.find(store, store.today, store.today, "salon_id", salonId)));
        tiles.add(appointments);
        return o("name", s(salon, "salon_name"), "dateRange", dateRange(range), "tiles", tiles, "tiles_metrics", metrics(f, icon),
                "leaders", leaders(store, salonId, range));
    }

    Object scoreCard(Call c) {
        String salonId = c.p("salon_id");
        if (c.store.find("salons", "salon_id", salonId) == null) return Json.fail("No score card for this salon.");
        LocalDate[] range = range(c);
        Figures f = figures(c.store, salonId, null, range);
        List<Object> leaders = leaders(c.store, salonId, range);
        Map<String, Object> data = o("total_sales", money(f.total()), "service_sales", money(f.service), "retail_sales", money(f.retail),
                "hourly_services_sales", money(Figures.ratio(f.service, f.services)), "booking_percentage", money(f.bookedPct()),
                "guest_purchasing_retail", money(f.buyingRetailPct()), "prebooking_percentage", money(f.prebookPct()),
                "new_guests", String.valueOf(f.newGuests), "new_guests_returns", String.valueOf(f.newReturning),
                "new_guests_percentage_returend", money(100 * Figures.ratio(f.newReturning, f.newGuests)),
                "repeat_guests", String.valueOf(f.repeatGuests()), "repeat_guests_returned", String.valueOf(f.returning - f.newReturning),
                "repeat_guests_percentage_returend", money(100 * Figures.ratio(f.returning - f.newReturning, f.repeatGuests())),
                "color_highlighting_services_count", String.valueOf(f.colorServices), "color_highlighting_services_total", money(f.colorRevenue),
                "color_highlighting_services_services", String.valueOf(f.services), "leaders", leaders);
        double total = 0, service = 0, retail = 0;
        for (String id : locations(c.store, salonId)) {
            Figures l = figures(c.store, id, null, range);
            total += l.total();
            service += l.service;
            retail += l.retail;
        }
        Map<String, Object> reply = Json.ok("");
        reply.put("data", data);
        reply.put("locations_total", o("total_sales", Math.round(total), "service_sales", Math.round(service), "retail_sales", Math.round(retail),
                "leaders", leaders));
        return reply;
    }

    Object legacyBizReport(Call c) {
        Map<String, Object> staff = c.store.find("staff", "staff_id", c.p("staff_id"));
        if (staff == null) return Json.fail("No reports found.");
        Figures f = figures(c.store, c.p("salon_id").isEmpty() ? s(staff, "salon_id") : c.p("salon_id"), s(staff, "staff_id"), range(c));
        Map<String, Object> reply = Json.ok("");
        reply.put("reports", o("service_revenue", money(f.service), "product_revenue", money(f.retail), "total_revenue", money(f.total()),
                "percent_cus_rebooks", money(f.rebookPct()), "percent_colour", money(f.colorPct()),
                "percent_total_retention", money(100 * Figures.ratio(f.returning, f.clients))));
        return reply;
    }
}
