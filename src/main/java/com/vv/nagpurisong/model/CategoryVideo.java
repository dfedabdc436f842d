/*
 * An empty class with no fields or methods of its own.
 */
package com.vv.nagpurisong.model;

public class CategoryVideo {
}
