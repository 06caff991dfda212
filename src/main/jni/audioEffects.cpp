// audioEffectsLib: the voice effects behind com.landeza.voicemorpher.main and SoundEffectSelector.
// applyEffect changes tempo, pitch and rate with SoundTouch; applyVocoderEffect is a channel
// vocoder that shapes a carrier by the voice. WAV files are read and written with libsndfile.
#include <jni.h>
#include <sndfile.h>
#include <SoundTouch.h>

#include <algorithm>
#include <cmath>
#include <string>
#include <vector>

namespace {

struct Audio {
	std::vector<float> samples;  // interleaved frames
	int rate = 0;
	int channels = 0;
};

bool readWav(const char *path, Audio &audio) {
	SF_INFO info = {};
	SNDFILE *file = sf_open(path, SFM_READ, &info);
	if (file == nullptr) return false;
	audio.rate = info.samplerate;
	audio.channels = info.channels;
	audio.samples.resize((size_t) info.frames * info.channels);
	sf_readf_float(file, audio.samples.data(), info.frames);
	sf_close(file);
	return true;
}

bool writeWav(const char *path, const Audio &audio) {
	SF_INFO info = {};
	info.samplerate = audio.rate;
	info.channels = audio.channels;
	info.format = SF_FORMAT_WAV | SF_FORMAT_PCM_16;
	SNDFILE *file = sf_open(path, SFM_WRITE, &info);
	if (file == nullptr) return false;
	sf_command(file, SFC_SET_CLIPPING, nullptr, SF_TRUE);
	sf_writef_float(file, audio.samples.data(), audio.samples.size() / audio.channels);
	sf_close(file);
	return true;
}

// Tempo and rate changes are in percent, pitch in semitones.
std::string applyEffect(const char *in, const char *out, float tempo, int pitch, float rate) {
	Audio voice;
	if (in == nullptr || out == nullptr) return "error: no input";
	if (!readWav(in, voice)) return std::string("error: cannot read ") + in;
	soundtouch::SoundTouch touch;
	touch.setSampleRate(voice.rate);
	touch.setChannels(voice.channels);
	touch.setTempoChange(tempo);
	touch.setPitchSemiTones(pitch);
	touch.setRateChange(rate);
	touch.putSamples(voice.samples.data(), voice.samples.size() / voice.channels);
	touch.flush();
	Audio result;
	result.rate = voice.rate;
	result.channels = voice.channels;
	std::vector<float> block(4096 * voice.channels);
	while (unsigned frames = touch.receiveSamples(block.data(), 4096)) {
		result.samples.insert(result.samples.end(), block.begin(), block.begin() + frames * voice.channels);
	}
	return writeWav(out, result) ? out : std::string("error: cannot write ") + out;
}

// Band-pass biquad with 0 dB peak gain.
struct BandPass {
	double b0, b2, a1, a2, x1 = 0, x2 = 0, y1 = 0, y2 = 0;
	BandPass(double centre, double q, int rate) {
		double w = 2 * M_PI * centre / rate, alpha = std::sin(w) / (2 * q), a0 = 1 + alpha;
		b0 = alpha / a0;
		b2 = -alpha / a0;
		a1 = -2 * std::cos(w) / a0;
		a2 = (1 - alpha) / a0;
	}
	double operator()(double x) {
		double y = b0 * x + b2 * x2 - a1 * y1 - a2 * y2;
		x2 = x1; x1 = x; y2 = y1; y1 = y;
		return y;
	}
};

std::vector<float> mono(const Audio &audio) {
	std::vector<float> result(audio.samples.size() / audio.channels);
	for (size_t i = 0; i < result.size(); i++) {
		for (int c = 0; c < audio.channels; c++) result[i] += audio.samples[i * audio.channels + c] / audio.channels;
	}
	return result;
}

// Each band of the carrier (looped to the voice's length) is evened out by its own envelope and
// then given the voice's envelope in that band. The result is scaled to the voice's peak.
std::string applyVocoder(const char *in, const char *carrierPath, const char *out) {
	Audio voiceFile, carrierFile;
	if (in == nullptr || carrierPath == nullptr || out == nullptr) return "error: no input";
	if (!readWav(in, voiceFile)) return std::string("error: cannot read ") + in;
	if (!readWav(carrierPath, carrierFile)) return std::string("error: cannot read ") + carrierPath;
	std::vector<float> voice = mono(voiceFile), carrier = mono(carrierFile);
	const int rate = voiceFile.rate, bands = 16;
	const double follow = 1 - std::exp(-1.0 / (0.01 * rate));  // 10 ms envelope followers
	std::vector<double> mixed(voice.size());
	for (int b = 0; b < bands && !carrier.empty(); b++) {
		double centre = 120 * std::pow(60.0, (b + 0.5) / bands);  // 120 Hz to 7.2 kHz
		if (centre >= 0.45 * rate) break;
		BandPass voiceBand(centre, 6, rate), carrierBand(centre, 6, rate);
		double voiceEnvelope = 0, carrierEnvelope = 0;
		for (size_t i = 0; i < voice.size(); i++) {
			double v = voiceBand(voice[i]), c = carrierBand(carrier[i % carrier.size()]);
			voiceEnvelope += follow * (std::fabs(v) - voiceEnvelope);
			carrierEnvelope += follow * (std::fabs(c) - carrierEnvelope);
			mixed[i] += c * voiceEnvelope / (carrierEnvelope + 1e-3);
		}
	}
	double voicePeak = 0, mixedPeak = 0;
	for (size_t i = 0; i < voice.size(); i++) {
		voicePeak = std::max(voicePeak, (double) std::fabs(voice[i]));
		mixedPeak = std::max(mixedPeak, std::fabs(mixed[i]));
	}
	Audio result;
	result.rate = rate;
	result.channels = 1;
	result.samples.resize(voice.size());
	for (size_t i = 0; i < voice.size(); i++) result.samples[i] = mixedPeak > 0 ? mixed[i] * voicePeak / mixedPeak : 0;
	return writeWav(out, result) ? out : std::string("error: cannot write ") + out;
}

// Holds a Java string's UTF-8 characters, or null for a null string.
struct Chars {
	JNIEnv *env;
	jstring string;
	const char *chars;
	Chars(JNIEnv *env, jstring string) : env(env), string(string), chars(string ? env->GetStringUTFChars(string, nullptr) : nullptr) {}
	~Chars() { if (chars) env->ReleaseStringUTFChars(string, chars); }
};

jstring effect(JNIEnv *env, jstring in, jstring out, jfloat tempo, jint pitch, jfloat rate) {
	Chars inPath(env, in), outPath(env, out);
	return env->NewStringUTF(applyEffect(inPath.chars, outPath.chars, tempo, pitch, rate).c_str());
}

jstring vocoder(JNIEnv *env, jstring in, jstring carrier, jstring out) {
	Chars inPath(env, in), carrierPath(env, carrier), outPath(env, out);
	return env->NewStringUTF(applyVocoder(inPath.chars, carrierPath.chars, outPath.chars).c_str());
}

}  // namespace

extern "C" {

JNIEXPORT jstring JNICALL Java_com_landeza_voicemorpher_main_applyEffect(JNIEnv *env, jclass, jstring in, jstring out, jfloat tempo, jint pitch, jfloat rate) {
	return effect(env, in, out, tempo, pitch, rate);
}

JNIEXPORT jstring JNICALL Java_com_landeza_voicemorpher_main_applyVocoderEffect(JNIEnv *env, jclass, jstring in, jstring carrier, jstring out) {
	return vocoder(env, in, carrier, out);
}

JNIEXPORT jstring JNICALL Java_com_sg_bribevia_simplevoice_changeyourownvoice_SoundEffectSelector_applyEffect(JNIEnv *env, jclass, jstring in, jstring out, jfloat tempo, jint pitch, jfloat rate) {
	return effect(env, in, out, tempo, pitch, rate);
}

JNIEXPORT jstring JNICALL Java_com_sg_bribevia_simplevoice_changeyourownvoice_SoundEffectSelector_applyVocoderEffect(JNIEnv *env, jclass, jstring in, jstring carrier, jstring out) {
	return vocoder(env, in, carrier, out);
}

}
