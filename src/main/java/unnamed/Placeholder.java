package unnamed;

public final class Placeholder {

    // always fails: this part is not implemented
    public static void notImplemented() {
        // Closes the current screen and disables the app before throwing.
        ErrorHandler.throwError("not yet implemented!");
    }

}
