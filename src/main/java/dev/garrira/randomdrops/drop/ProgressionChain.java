package dev.garrira.randomdrops.drop;

import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * A guaranteed route to one progression item: breaking {@code anchor} yields the block item of
 * {@code steps.get(1)}, and so on down the chain; the final step drops {@code goal}.
 */
public record ProgressionChain(Identifier goal, List<Identifier> steps, boolean nether) {

    public Identifier anchor() {
        // The generator always puts the anchor in steps, so it is never empty there. An empty
        // steps list would fail here.
        return steps.getFirst();
    }

    public int length() {
        return steps.size();
    }

    /**
     * A chain of stone and white_wool to furnace gives "stone -> white_wool -> furnace", plus
     * "  (nether)" when flagged.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        for (Identifier step : steps) {
            sb.append(step.getPath()).append(" -> ");
        }
        sb.append(goal.getPath());
        if (nether) {
            sb.append("  (nether)");
        }
        return sb.toString();
    }
}
