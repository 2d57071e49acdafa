package com.garrevex.im.model.response;

/**
 * Reply to removing members from a group. Only the reply type of IMService.deleGroupMember;
 * nothing reads its fields.
 */
public class DeleteGroupMemberResponse {
}
