/*
 * Start and end strings, both set by the only constructor.
 */
package com.ralbevex.out.entity;

public class TimeEntry {
   public String start;
  public String  end;
    public TimeEntry(String start,String end){
        this.start=start;
        this.end=end;
    };
}
