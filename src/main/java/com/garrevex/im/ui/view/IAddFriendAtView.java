/*
 * Empty interface with no methods; implementing it adds no obligations.
 */
package com.garrevex.im.ui.view;

public interface IAddFriendAtView {
}
