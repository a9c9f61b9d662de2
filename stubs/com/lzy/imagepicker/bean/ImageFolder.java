/*
 * Stand-in for ImagePicker's ImageFolder (com.lzy.imagepicker.bean): the images of one
 * directory (the first folder ImageDataSource reports holds all images).
 */
package com.lzy.imagepicker.bean;

import java.util.ArrayList;

public class ImageFolder {

    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images = new ArrayList<ImageItem>();
}
