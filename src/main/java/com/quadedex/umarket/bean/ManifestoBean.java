/*
 * Read-only holder for the manifesto text; it is null when the field is absent.
 */
package com.quadedex.umarket.bean;

/**
 * 个人宣言 (app/manifesto/show.php)
 * manifesto:宣言
 */
public class ManifestoBean {

    private String manifesto;

    public String getManifesto() {
        return manifesto;
    }
}
