package com.SolbeRio.Swipe;

/**
 * Type of ShowFullDescriprion's unused simpleGestureFilter field; the story screen handles its
 * swipes with its own GestureDetector.
 */
public class SimpleGestureFilter {
}
