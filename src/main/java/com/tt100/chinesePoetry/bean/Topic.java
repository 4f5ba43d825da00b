package com.tt100.chinesePoetry.bean;

/**
 * A community topic. The topic lists show placeholder rows, so it carries no fields yet.
 */
public class Topic {
}
