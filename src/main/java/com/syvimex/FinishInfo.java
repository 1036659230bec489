package com.syvimex;

/**
 * EventBus event: closes every open screen that is still showing.
 */
public class FinishInfo {
}
