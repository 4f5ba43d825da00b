package com.tt100.chinesePoetry.bean;

/**
 * A system message. Its list shows the row layout as it is, so it carries no fields yet.
 */
public class SystemMessage {
}
