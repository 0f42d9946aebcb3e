/*
 * Empty class with no fields or methods.
 */
package com.ralbevex.out.entity;

public class CodeEntity {
}
