/*
 * Creates one shared instance lazily under a synchronized getter, and builds an anonymous-avatar
 * address from a random index.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post;

import java.util.Random;

/**
 * 匿名发帖人的头像：从一组默认头像中随机取一个
 */
public class RandomAvatar {

    private static final int AVATAR_COUNT = 10;

    private static RandomAvatar instance;

    private final Random random = new Random();

    public static synchronized RandomAvatar getInstance() {
        if (instance == null) {
            instance = new RandomAvatar();
        }
        return instance;
    }

    /**
     * 随机取一个默认头像的地址
     */
    public String randomAvatarUrl() {
        // nextInt(10) returns 0 to 9, so adding 1 gives file numbers 1 through 10 inclusive.
        return "http://img.school-report.example/avatar/anonymous_" + (random.nextInt(AVATAR_COUNT) + 1) + ".png";
    }
}
