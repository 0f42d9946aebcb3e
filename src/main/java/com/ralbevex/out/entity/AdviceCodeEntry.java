/*
 * A code and its text, held as two public strings.
 */
package com.ralbevex.out.entity;

public class AdviceCodeEntry {
    public String code;
    public String text;//工单建议状态

}
