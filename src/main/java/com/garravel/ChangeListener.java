/*
 * Forwards each onChanged notification to its ScanEngine by calling update.
 */
package com.garravel;

public class ChangeListener
{
    final ScanEngine engine;
    
    ChangeListener(ScanEngine engine)
    {
        this.engine = engine;
    }
    
    public void onChanged()
    {
        engine.update();
    }
}
