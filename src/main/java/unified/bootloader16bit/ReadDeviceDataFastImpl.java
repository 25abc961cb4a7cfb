/*
 * As a Runnable, flushes the target's input, requests device data, and pulls the start address,
 * end address and region id from the reply with visitors, reporting both addresses to the event
 * handler before signalling completion. Private helpers build a write-command prototype, send the
 * model's filtered image as commands with progress updates, request self-verification and reset
 * the target, reporting each stage to the same handler.
 */
package unified.bootloader16bit;

import java.io.IOException;
import java.util.List;

class ReadDeviceDataFastImpl implements Runnable {

        private CommandFactory commandFactory = new CommandFactoryImpl();
        private CommandStatusFactory commandStatusFactory = new CommandStatusFactoryImpl();
        private Bootloader16AbstractFactory factory;
        private final ModelProxy model;
        private final Target target;
        private EventHandler eventHandler;
        private Integer minWriteSize;
        private Integer maxPacketSize;
        private Integer flashStartAddress;
        private Integer flashEndAddress;
        private Integer regionId;

        ReadDeviceDataFastImpl(
            Bootloader16AbstractFactory factory,
            ModelProxy model,
            Target target,
            EventHandler eventHandler
        ) {
            this.factory = factory;
            this.model = model;
            this.target = target;
            this.eventHandler = eventHandler;
        }

        /**
         * finishedEverything runs only when flushing and the device data request both succeed; any
         * of the four caught exceptions skips it, and other runtime exceptions propagate out of
         * run.
         */
        public void run() {
            try {
                flushInput();
                getDeviceData();
                eventHandler.finishedEverything();
            } catch (IOException e) {
                eventHandler.ioException(e);
            } catch (TimeoutException e) {
                eventHandler.timeoutException(e);
            } catch (IllegalStateException e) {
                eventHandler.illegalState(e);
            } catch (BadResponseException e) {
                eventHandler.badResponse(e.getRequest(), e.getResponse());
            }
        }

        private void flushInput() throws IOException {
            target.flushInput();
        }

        /**
         * Builds a write-flash command template with address 0, length 0, status 1 and the
         * factory's unlock sequence through chained setters.
         */
        private Command makeResponsePrototype() {
            return new PropCommandBase()
                .setCommand(commandFactory.getWriteFlashCommandId())
                .setAddress(0L)
                .setLength(0)
                .setUnlock( commandFactory.getUnlockSequence() )
                .setStatus(1);
        }

        private void program() throws IOException, TimeoutException, ChecksumException, BadResponseException {

            eventHandler.programmingStarted();
            // Each packet must also carry the consumer's header, so the payload limit is packet
            // size minus header size: a packet size of 64 with a header size of 16 leaves 48.
            Integer headerSize = factory.makeWriteCommandConsumer().getHeaderSize();
            int maxPayloadSize = maxPacketSize - headerSize;
            WriteCommandProducer producer =
                factory.makeWriteCommandProducer(
                    model.getFilteredImage(),
                    maxPayloadSize,
                    minWriteSize
                );
            List<Command> commands = producer.makeCommands();

            // Doubles make the ratio divide in floating point; the one-element array lets the
            // lambda change the count, as captured locals must be effectively final. With 200
            // commands, the 50th callback reports 0.25.
            double tasksTotal = commands.size();
            double[] tasksComplete = {0.0,};

            target.write(commands, () -> {
                tasksComplete[0] += 1.0;
                eventHandler.setProgress( tasksComplete[0] / tasksTotal );
            });

            eventHandler.programmingFinished();
        }

        private void selfVerify()
            throws IOException,
                TimeoutException,
                BadResponseException,
                VerificationException,
                SelfVerificationException {

            eventHandler.selfVerificationRequested();
            // Progress moves to 0.5 before the single selfVerify call and to 1.0 after it, the
            // only two steps this stage reports.
            eventHandler.setProgress(0.5);
            Integer selfVerifyResult = target.selfVerify();
            eventHandler.setProgress(1.0);

            // The result is checked against the verify-fail id, then the unsupported id; any other
            // value counts as a pass.
            if (selfVerifyResult == commandStatusFactory.getVerifyFailId()) {
                throw new SelfVerificationException(
                    SelfVerificationException.VERIFY_FAILED
                );
            } else if (
                selfVerifyResult == commandStatusFactory.
                    getCommandUnsupportedId()
            ) {
                throw new SelfVerificationException(
                    SelfVerificationException.NOT_SUPPORTED
                );
            } else {
                eventHandler.selfVerificationPassed();
            }
        }

        private void reset() throws IOException, TimeoutException, BadResponseException {
            eventHandler.resetRequested();
            target.reset();
            eventHandler.resetSuccessful();
        }

        private void getDeviceData() throws IOException, TimeoutException, BadResponseException {
            // A bad response is passed on, so run reports it and does not call finishedEverything.
            Command deviceData = target.getDeviceData();
            // Each accessor visitor extracts one property from the reply; only start and end are
            // pushed to the GUI, and regionId stays in its field.
            flashStartAddress = deviceData.accept(new FnProgramStartAddressAccessor());
            flashEndAddress = deviceData.accept(new FnProgramEndAddressAccessor());
            regionId = deviceData.accept(new FnProgramRegionIdAccessor());
            eventHandler.setGuiStartAddress(flashStartAddress);
            eventHandler.setGuiEndAddress(flashEndAddress);
        }
    }
