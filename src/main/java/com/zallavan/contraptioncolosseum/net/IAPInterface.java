/*
 * Declares an empty class with no fields or methods.
 */
package com.zallavan.contraptioncolosseum.net;

public class IAPInterface {
}
