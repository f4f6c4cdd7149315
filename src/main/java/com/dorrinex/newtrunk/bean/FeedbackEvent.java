package com.dorrinex.newtrunk.bean;

/**
 * Posted after a feedback is added or rated so the feedback list reloads from page 1.
 */
public class FeedbackEvent {
}
