/*
 * Record of one mod: its name, the drawable resource id of its image, a description and a type,
 * all fixed at construction.
 */
package com.telnotor.pokicrafts.model;

public class Mod {

    private String modName;
    /**
     * Drawable resource id, which the adapter hands to setImageResource.
     */
    private int modImage;
    private String modDescription;
    private String modType;

    public Mod(String modName, int modImage, String modDescription, String modType) {
        this.modName = modName;
        this.modImage = modImage;
        this.modDescription = modDescription;
        this.modType = modType;
    }

    public String getDescription() {
        return modDescription;
    }

    public int getImage() {
        return modImage;
    }

    public String getName() {
        return modName;
    }

    public String getType() {
        return modType;
    }
}
