/*
 * Holds two image URL strings, img_url_show and img_url.
 */
package com.ralbevex.out.entity;

public class ImageEntry {
    public String img_url_show;
    public String img_url;
}
