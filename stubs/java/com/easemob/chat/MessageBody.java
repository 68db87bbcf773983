// Stand-in for the Easemob 2.x IM SDK: what a message carries.
package com.easemob.chat;

public abstract class MessageBody {
}
