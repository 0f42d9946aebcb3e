/*
 * Update details: content text, a url and a list of release-note lines.
 */
package com.ralbevex.out.entity;

import java.util.List;

public class VersionEntry {

    public String content;
    public String url;
    public List<String> release_notes;
}
