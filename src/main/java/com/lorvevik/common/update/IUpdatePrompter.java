package com.lorvevik.common.update;

/**
 * Shows the found update to the user and acts on the choice through the agent.
 */
public interface IUpdatePrompter {
    /**
     * Usually,you can show a dialog to notify user there is a new version and jump to market.
     * @see UpdateAgent#update()
     */
    void prompt(IUpdateAgent updateAgent);
}
