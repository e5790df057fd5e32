package com.iflytek.elpmobile.parentassistant.utils;

public class PackageUtils {

    /**
     * 宽和高
     */
    public static class Dimensions {
        private final int width;
        private final int height;

        public Dimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
