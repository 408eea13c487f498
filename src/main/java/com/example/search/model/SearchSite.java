package com.example.search.model;

/**
 * A popular website shown on the search screen: its name, icon address and link.
 */
public class SearchSite {
    private String name;
    /**
     * An image address that SiteAdapter loads. When it is empty or null, no icon is shown.
     */
    private String icon;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUrl() {
        return link;
    }
}
