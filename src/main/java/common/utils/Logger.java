package common.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;

public class Logger {
    public enum LoggerLevels {
        /**
         * The order is the filter. A message prints when its level comes at or before the current
         * one, e.g. at INFO, ERROR, WARNING and INFO print and DEBUG does not.
         */
        ERROR, WARNING, INFO, DEBUG, NONE // Specific levels of logger. Info > Debug 
    }

    /**
     * Built on the first getInstance call, with the default INFO level and file output.
     */
    private static Logger loggerInstance = null; // Singleton instance 

    private static final String outputToFilePath = "LogFile.txt"; // filepath of where to write log messages to
    private FileWriter fileWriter; // FileWriter object for writting to file

    private LoggerLevels level; // Current level of logger
    private boolean outputToFile; // flag on whether or not to output to file

    public Logger() {
        this.level = LoggerLevels.INFO;
        this.outputToFile = true;

        try{
            // Append mode keeps lines from earlier runs, and FileWriter creates the file when it
            // is missing.
            fileWriter = new FileWriter(outputToFilePath, true);
        }
        catch(IOException e){
            e.printStackTrace();
        }

        // Runs after the writer is opened, because a failure here is reported through error(),
        // which writes to the file.
        createFile();
    }

    public Logger(LoggerLevels level){
        this.level = level;
        this.outputToFile = true;
        
        try{
            fileWriter = new FileWriter(outputToFilePath, true);
        }
        catch(IOException e){
            e.printStackTrace();
        }

        createFile();
    }


    /**
     * With outputToFile false no writer is opened and no file is created. Every level method
     * checks the flag before writing.
     */
    public Logger(LoggerLevels level, boolean outputToFile) {
        this.level = level;
        this.outputToFile = outputToFile;

        if (outputToFile) {
            try {
                fileWriter = new FileWriter(outputToFilePath, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            createFile();
        }
    }


    /**
     * Method that changes the logger level
     */
    public void setLevel(LoggerLevels level) {
        this.level = level;
    }


    /**
     * Prints INFO level messages. Will not print if logger is at a higher level
     */
    public void info(String message) {
        // Compares ordinals, e.g. level DEBUG (3) lets INFO (2) through and level WARNING (1)
        // blocks it.
        if (LoggerLevels.INFO.compareTo(this.level) <= 0) {
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());

            // Line format is "<timestamp> - [INFO] <message>". The same format is used by every
            // level method.
            message = timestamp + " - " + "[" + LoggerLevels.INFO.toString() + "]" + " " + message;
            System.out.println(message);

            if (outputToFile)
                writeToFile(message);
        }
    }

    /**
     * Prints DEBUG level messages. Will not print if logger is at a higher level
     */
    public void debug(String message) {
        if (LoggerLevels.DEBUG.compareTo(this.level) <= 0) {
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());

            message = timestamp + " - " + "[" + LoggerLevels.DEBUG.toString() + "]" + " " + message;
            System.out.println(message);

            if (outputToFile)
                writeToFile(message);
        }
    }

    /**
     * Prints ERROR level messages. Will not print if logger is at a higher level
     */
    public void error(String message) {
        if (LoggerLevels.ERROR.compareTo(this.level) <= 0) {
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());

            message = timestamp + " - " + "[" + LoggerLevels.ERROR.toString() + "]" + " " + message;
            System.out.println(message);

            if (outputToFile)
                writeToFile(message);
        }
    }

    /**
     * Prints WARNING level messages. Will not print if logger is at a higher level
     */
    public void warning(String message) {
        if (LoggerLevels.WARNING.compareTo(this.level) <= 0) {
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());

            message = timestamp + " - " + "[" + LoggerLevels.WARNING.toString() + "]" + " " + message;
            System.out.println(message);

            if (outputToFile)
                writeToFile(message);
        }
    }


    /**
     * Creates the log file to write to. If one already exists, it will not do anything
     */
    private boolean createFile() {
        try {
            File myObj = new File(outputToFilePath);

            // createNewFile returns false when the file already exists. That result is ignored,
            // and the method always returns true.
            myObj.createNewFile();
        } catch (IOException e) {
            this.error("Error trying to create a new log file");
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Writes the message to the log file
     */
    private void writeToFile(String message) {
        try {
            fileWriter.write(message + "\n");
            // Flushed after every line, so the file is current even if the writer is never closed.
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static method for retrieving the Logger instance
     */
    public static Logger getInstance(){
        if (loggerInstance == null)
            loggerInstance = new Logger();
        return loggerInstance;
    } 
}
