/*
 * Loops while engine.running is true, calling ScanEngine.access$2600 with the engine's mode and 1
 * and then sleeping engine.interval milliseconds. An interrupted sleep is swallowed, so clearing
 * running stops the loop only after the current sleep.
 */
package com.garravel;

public final class ScanThread extends Thread
{
    private ScanEngine engine;

    ScanThread(ScanEngine engine)
    {
        this.engine = engine;
    }

    @Override
    public final void run()
    {
        while (engine.running)
        {
            ScanEngine.access$2600(engine, engine.mode, 1);
            try
            {
                Thread.sleep(engine.interval);
            }
            catch (Exception e)
            {
                /* empty */
            }
        }
    }
}
