package com.quadedex.umarket.bean;

/**
 * 个人宣言 (app/manifesto/show.php). No caller reads a member yet.
 */
public class ManifestoBean {
}
