import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/** Collects what the program prints to System.out while a piece of test code runs. */
class Output {

    interface Code {
        void run () throws Exception;
    }

    static String of (Code code) throws Exception {
        return of(code, thread -> {});
    }

    /** As of (code), and hands printer the thread of each line printed. */
    static String of (Code code, Consumer<Thread> printer) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8) {
            @Override
            public void println (String line) {
                printer.accept(Thread.currentThread());
                super.println(line);
            }
        });
        try {
            code.run();
        }
        finally {
            System.setOut(old);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
