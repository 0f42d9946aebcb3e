package com.ralbevex.out.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import standin.server.StubServer;

/**
 * The start command: starts the stand-in server, points the app at it and launches ACTIVITY_CLASS
 * under Robolectric, printing its views and writing a PNG.
 * java -cp <test class path> com.ralbevex.out.tools.RunActivity ACTIVITY_CLASS [PNG]
 */
public class RunActivity {
  public static void main(String[] args) {
    StubServer server = StubServer.start();
    System.setProperty("app.base.url", server.baseUrl());
    if (args.length > 0) System.setProperty("run.activity", args[0]);
    if (args.length > 1) System.setProperty("run.png", args[1]);
    Result r = new JUnitCore().run(ActivityDriver.class);
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    server.stop();
    System.exit(r.wasSuccessful() && r.getIgnoreCount() == 0 ? 0 : 1);
  }
}
