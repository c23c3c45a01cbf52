package unnamed;

import Core.ScrollHandler;

final class ResetCallback3 implements ScrollHandler {
    private final FightScreen owner;

    ResetCallback3(FightScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        owner.playerLost = true;  // Mark the player as lost
        owner.phase = 3;          // Move to game over phase
        owner.phaseTimer = 0;     // Reset phase timer
    }
}
