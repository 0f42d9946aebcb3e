package com.ralbevex.out.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Plain main: java -cp <test class path> com.example.proto.tools.RunActivity ACTIVITY_CLASS [PNG] */
public class RunActivity {
  public static void main(String[] args) {
    if (args.length > 0) System.setProperty("run.activity", args[0]);
    if (args.length > 1) System.setProperty("run.png", args[1]);
    Result r = new JUnitCore().run(ActivityDriver.class);
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    System.exit(r.wasSuccessful() && r.getIgnoreCount() == 0 ? 0 : 1);
  }
}
