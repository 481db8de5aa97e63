/*
 * Holds one category: its name, description, numeric id, image count and new-image start value,
 * plus a custom flag and icon resource. It is Java-serializable, and compareTo sorts categories by
 * name.
 */
package com.galdelix.s3photo.config.bean;

import java.io.Serializable;

public class Category implements Serializable, Comparable<Category>{

    /**
     * Negative ids kept aside, by name, for the new and starred custom categories.
     */
    public static final int CUSTOM_CAT_NEW_ID = -1;

    public static final int CUSTOM_CAT_STARRED_ID = -2;

    /**
     * Must stay unchanged while serialized instances exist, because a different value makes Java
     * deserialization of older data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1610782470897793402L;

    private String name;
    private String description;
    private int id;
    private int newImageStart;

    private int imageCount;

    private boolean isCustom;

    private int customIconResource;

    public Category(int id, String name, String description, int imageCount, int newImageStart) {
        super();
        this.name = name;
        this.description = description;
        this.id = id;
        this.newImageStart = newImageStart;
        this.imageCount = imageCount;
        // Every category starts as non-custom with icon resource 0. setCustom and
        // setCustomIconResource change this afterwards.
        this.isCustom = false;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getNewImageStart() {
        return newImageStart;
    }

    public final void setNewImageStart(int newImageStart) {
        this.newImageStart = newImageStart;
    }

    public final int getImageCount() {
        return imageCount;
    }

    public final void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    @Override
    public int compareTo(Category another) {
        return this.getName().compareTo(another.getName());
    }

    public final boolean isCustom() {
        return isCustom;
    }

    public final void setCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }

    public final int getCustomIconResource() {
        return customIconResource;
    }

    public final void setCustomIconResource(int customIconResource) {
        this.customIconResource = customIconResource;
    }

    @Override
    public String toString() {
        return "Category{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", id=" + id +
                ", newImageStart=" + newImageStart +
                ", imageCount=" + imageCount +
                ", isCustom=" + isCustom +
                ", customIconResource=" + customIconResource +
                '}';
    }
}
