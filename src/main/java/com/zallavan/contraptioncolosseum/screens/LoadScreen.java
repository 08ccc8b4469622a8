/*
 * Declares an empty class with no fields or methods.
 */
package com.zallavan.contraptioncolosseum.screens;

public class LoadScreen {
}
