/*
 * Pairs an int action code with one parameter string; nothing here parses the parameters or limits
 * the code, and both are unset as 0 and null.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TUpdateAction
{
    @Index(1)
    public int actionId;
    @Index(2)
    public String parameters;

    public int getActionId()
    {
        return actionId;
    }

    public void setActionId(int actionId)
    {
        this.actionId = actionId;
    }

    public String getParameters()
    {
        return parameters;
    }

    public void setParameters(String parameters)
    {
        this.parameters = parameters;
    }
}
