/*
 * Declares an empty class with no fields or methods, so any use can rely only on its type.
 */
package com.belrara.yuyinpo.entity;

public class CamEvent {
}
