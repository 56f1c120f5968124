/*
 * Spring component that builds random strings over the 62 ASCII letters and digits, drawing from
 * one shared SecureRandom.
 */
package com.example.demomoocpppk_courses.utils;

import java.security.SecureRandom;

import org.springframework.stereotype.Component;

@Component
public class GeneralUtils {
    private static final String ALPHA_NUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final SecureRandom random = new SecureRandom();

    public String GenerateRandomAlphaNumeric(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is an independent uniform pick of index 0 to 61, and a length of 0
            // yields an empty string.
            builder.append(ALPHA_NUMERIC.charAt(random.nextInt(ALPHA_NUMERIC.length())));
        }
        return builder.toString();
    }
}
