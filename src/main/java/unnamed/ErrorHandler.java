package unnamed;

// exception and error thrower
public class ErrorHandler {

    // close the current screen, disable the app and throw a generic error
    public static void throwError(String message) {
        if(null != GameApp.getInstance().stage.getCurrent()) {
            GameApp.getInstance().stage.getCurrent().close();
        }
        GameApp.getInstance().disable();

        // Always throws, so the caller never continues past this call.
        RuntimeException except = new RuntimeException(message);
        throw except;
    }

    // same as throwError, unless the cause is a RuntimeException
    public static void handleError(String message, Throwable throwable) {
        // Tests the class name, not the type: only exceptions whose class name ends in
        // RuntimeException return here.
        if (throwable.getClass().getName().endsWith("RuntimeException")) {
            return; // runtime exceptions are ignored
        }

        if(null != GameApp.getInstance().stage.getCurrent()) {
            GameApp.getInstance().stage.getCurrent().close();
        }
        GameApp.getInstance().disable();

        RuntimeException except = new RuntimeException(message);
        throw except;
    }
}
