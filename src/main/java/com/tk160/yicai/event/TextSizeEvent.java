/*
 * Has no fields, so subscribers can react only to an instance of this type being posted.
 */
package com.tk160.yicai.event;

public class TextSizeEvent {
}
