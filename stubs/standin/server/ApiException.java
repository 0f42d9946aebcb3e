// Part of the stand-in for the app's backend: a failed call, answered as {status, msg}.
package standin.server;

public class ApiException extends Exception {

    public final int status;

    public ApiException(int status, String msg) {
        super(msg);
        this.status = status;
    }
}
