/*
 * Builds strings by drawing each character independently and uniformly from the alphabet given to
 * the constructor.
 */
package com.quadedex.umarket.util;

import java.util.Random;

public class RandomStringGenerator {

    private Random random = new Random();

    private int counter;

    private char[] alphabet;
    private Random rnd = new Random();

    public RandomStringGenerator(char[] alphabet) {
        this.alphabet = alphabet; // 字母表
    }

    /**
     * 生成指定长度的随机字符串
     */
    public String randomString(int length) {
        // A length of 0 yields an empty string; an empty alphabet makes nextInt throw.
        char[] chars = new char[length];

        for (int i = 0; i < length; i++) {
            int idx = rnd.nextInt(alphabet.length);
            chars[i] = alphabet[idx];
        }
        return new String(chars);
    }
}
