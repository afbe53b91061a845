package com.android.sl.restaurant.common.event;

/**
 * Description: <连接聊天<p>
 */
public class ConnectRongChatEvent {
}
