/*
 * Tracks open WebActivity instances in a static Stack, so getTopActivity gives the most recently
 * pushed one still listed.
 */
package com.coloros.flowmarket.util;

import com.coloros.flowmarket.WebActivity;

import java.util.Stack;

/**
 * The open web pages, the newest on top.
 */
public class WebActivityStack {
    private static final Stack<WebActivity> stack = new Stack<WebActivity>();

    public static void push(WebActivity activity) {
        stack.push(activity);
    }

    public static WebActivity pop() {
        // Throws EmptyStackException on an empty stack, unlike getTopActivity, which returns null.
        return stack.pop();
    }

    public static void remove(WebActivity activity) {
        stack.remove(activity);
    }

    public static WebActivity getTopActivity() {
        return stack.isEmpty() ? null : stack.peek();
    }
}
