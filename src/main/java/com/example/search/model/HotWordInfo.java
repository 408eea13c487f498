package com.example.search.model;

/**
 * A trending search word: its title, the link it opens (without the scheme) and its date.
 */
public class HotWordInfo {
    private String title;
    private String titleLink;
    private String newsDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleLink(String titleLink) {
        this.titleLink = titleLink;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    /** The link the word opens. */
    public String getUrl() {
        // Returned as stored, without a scheme, so it is not yet a full address.
        return titleLink;
    }
}
