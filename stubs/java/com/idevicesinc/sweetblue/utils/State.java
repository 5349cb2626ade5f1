package com.idevicesinc.sweetblue.utils;

/** Stand-in for SweetBlue's State (not served): a state that is one bit of a set of states. */
public interface State {
    int bit();

    /** Whether this state is among the given bits. */
    default boolean overlaps(int mask) {
        return (bit() & mask) != 0;
    }

    /** A change from one set of states to another. */
    class ChangeEvent<S extends State> {
        private final int mOldStateBits;
        private final int mNewStateBits;

        public ChangeEvent(int oldStateBits, int newStateBits) {
            mOldStateBits = oldStateBits;
            mNewStateBits = newStateBits;
        }

        public int oldStateBits() {
            return mOldStateBits;
        }

        public int newStateBits() {
            return mNewStateBits;
        }

        public boolean didEnter(S state) {
            return !state.overlaps(mOldStateBits) && state.overlaps(mNewStateBits);
        }

        public boolean didExit(S state) {
            return state.overlaps(mOldStateBits) && !state.overlaps(mNewStateBits);
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "(" + Integer.toBinaryString(mOldStateBits) + " -> "
                    + Integer.toBinaryString(mNewStateBits) + ")";
        }
    }
}
