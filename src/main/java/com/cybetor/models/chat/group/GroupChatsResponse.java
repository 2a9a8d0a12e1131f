/*
 * Response carrying a list of group chats, which starts as an empty list.
 */
package com.cybetor.models.chat.group;

import com.cybetor.models.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GroupChatsResponse extends BaseResponse {
    public List<GroupChat> groupList = new ArrayList<>();
}
