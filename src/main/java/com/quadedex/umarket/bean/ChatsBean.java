/*
 * Wraps one batch of chat messages and a flag saying whether sending is allowed; each message is a
 * ResultBean. The outer class only holds canSend and the list. ResultBean holds a message's ids,
 * portraits, text, time fields and a set of String values as given, plus two local booleans,
 * isWarn and isSending, that start false and change only through their setters. Nothing here
 * validates or converts values: every field that reads like a yes/no flag, such as is_vip or
 * is_robot, stays a String.
 */
package com.quadedex.umarket.bean;

import java.util.List;

/**
 * user_id:我的id
 * friend_id:对方的id
 * content:内容
 * ctime:聊天的时间
 * isWarn:是否发送失败
 */

public class ChatsBean {

	/**
	 * Starts false until setCanSend is called; isCanSend only reports it.
	 */
	private boolean canSend;
	/**
	 * Null until setResult is called, so a caller reading getResult first gets null rather than an
	 * empty list; the list passed in is stored by reference.
	 */
	private List<ResultBean> result;

	public boolean isCanSend() {
		return canSend;
	}

	public void setCanSend(boolean canSend) {
		this.canSend = canSend;
	}

	public List<ResultBean> getResult() {
		return result;
	}

	public void setResult(List<ResultBean> result) {
		this.result = result;
	}

	/**
	 * One chat message; static, so it can be created without an outer ChatsBean instance.
	 */
	public static class ResultBean {
		private String user_portrait;
		private String friend_portrait;
		public boolean isWarn() {
			return isWarn;
		}

		public void setWarn(boolean warn) {
			isWarn = warn;
		}

		/**
		 * Starts false, so a new message shows no failure until setWarn(true) is called.
		 */
		private boolean isWarn = false;
		/**
		 * 判断信息是否正在发送
		 */
		private boolean isSending = false;
		private String id;
		private String user_id;
		private String friend_id;
		private String content;
		/**
		 * status through is_robot are kept as plain Strings, with no parsing or range check.
		 */
		private String status;
		private String ctime;
		private String cdate;
		private String is_hello;
		private String is_vip;
		private String is_second;
		private String second_status;
		private String is_third;
		private String kefu;
		private String is_robot;

		/**
		 * Leaves every String field null and both booleans false until the setters fill them.
		 */
		public ResultBean(){}

		/**
		 * Fills only these five values; id, status, cdate, the portraits and the remaining String
		 * fields stay null, and isWarn stays false.
		 */
		public ResultBean(String user_id, String friend_id, String content, String ctime, boolean isSending){
			this.user_id = user_id;
			this.friend_id = friend_id;
			this.content = content;
			this.ctime = ctime;
			this.isSending = isSending;
		}

		public boolean isSending() {
			return isSending;
		}

		public void setSending(boolean sending) {
			isSending = sending;
		}

		public String getUser_portrait() {
			return user_portrait;
		}

		public void setUser_portrait(String user_portrait) {
			this.user_portrait = user_portrait;
		}

		public String getFriend_portrait() {
			return friend_portrait;
		}

		public void setFriend_portrait(String friend_portrait) {
			this.friend_portrait = friend_portrait;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getFriend_id() {
			return friend_id;
		}

		public void setFriend_id(String friend_id) {
			this.friend_id = friend_id;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getCtime() {
			return ctime;
		}

		public void setCtime(String ctime) {
			this.ctime = ctime;
		}

		public String getCdate() {
			return cdate;
		}

		public void setCdate(String cdate) {
			this.cdate = cdate;
		}

		public String getIs_hello() {
			return is_hello;
		}

		public void setIs_hello(String is_hello) {
			this.is_hello = is_hello;
		}

		public String getIs_vip() {
			return is_vip;
		}

		public void setIs_vip(String is_vip) {
			this.is_vip = is_vip;
		}

		public String getIs_second() {
			return is_second;
		}

		public void setIs_second(String is_second) {
			this.is_second = is_second;
		}

		public String getSecond_status() {
			return second_status;
		}

		public void setSecond_status(String second_status) {
			this.second_status = second_status;
		}

		public String getIs_third() {
			return is_third;
		}

		public void setIs_third(String is_third) {
			this.is_third = is_third;
		}

		public String getKefu() {
			return kefu;
		}

		public void setKefu(String kefu) {
			this.kefu = kefu;
		}

		public String getIs_robot() {
			return is_robot;
		}

		public void setIs_robot(String is_robot) {
			this.is_robot = is_robot;
		}
	}
}
