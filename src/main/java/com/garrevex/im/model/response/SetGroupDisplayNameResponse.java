package com.garrevex.im.model.response;

/**
 * Reply to setting a group's display name. Only the reply type of IMService.setGroupDisplayName;
 * nothing reads its fields.
 */
public class SetGroupDisplayNameResponse {
}
