package pager

/**
 * The screen that hosts the home pager's rubric pages.
 */
interface HomePagerListener
