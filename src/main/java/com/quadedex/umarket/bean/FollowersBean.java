package com.quadedex.umarket.bean;

/**
 * 关注我的人: a user in the followers list, with the same fields as FriendsBean.
 */
public class FollowersBean extends FriendsBean {
}
