package com.calridex;

import java.util.ArrayList;

/**
 * One row of the message list: a conversation or a group, with its last message; idlst holds the
 * friend ids ticked for a new group.
 */
public class MessageInfobean {

	/**
	 * Each field is null until its setter runs.
	 */
	String id;
	String name;
	String profilepic;
	String groupId;
	String message;
	String time;
	String check_unread;
	/**
	 * setIdlst keeps the caller's list itself, not a copy, so ids the caller adds or removes later
	 * show up here too.
	 */
	ArrayList<String> idlst;

	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setProfilepic(String profilepic) {
		this.profilepic = profilepic;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setCheck_unread(String check_unread) {
		this.check_unread = check_unread;
	}
	public void setIdlst(ArrayList<String> idlst) {
		this.idlst = idlst;
	}
}
