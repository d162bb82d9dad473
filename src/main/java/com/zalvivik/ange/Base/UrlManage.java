/*
 * An empty class with a public no-argument constructor and no members.
 */
package com.zalvivik.ange.Base;

public class UrlManage {

    public UrlManage() {
    }
}
